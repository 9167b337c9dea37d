/*
 * Base for stored records: a serializable holder of a nullable Long id that stays null until
 * assigned.
 */
package lorvonor.johnnie.expenseit.model;

import java.io.Serializable;

public class Record implements Serializable {

    private static final long serialVersionUID = 6630265574823577954L;
    protected Long id;
    
    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }
}
