/*
 * Keeps one sorted static list of tag names. setTags must run before addTag or getTagNames, and
 * getTagNames needs the list to hold only Strings.
 */
package lorvonor.johnnie.expenseit.model;

import java.util.ArrayList;
import java.util.Collections;

public class Tag extends Record {

	private static final long serialVersionUID = 8244127917878567134L;
	
	private String name;
	private static ArrayList tags;
	
	public Tag(long id, String name) {
		this.id = id;
		this.name = name;
	}
	
	@SuppressWarnings("unchecked")
	public static void setTags(ArrayList tags) {
		Tag.tags = tags;
		
		Collections.sort(Tag.tags);
	}
	
	@SuppressWarnings("unchecked")
	public static void addTag(String tagName) {
		// Only spaces are stripped for the blank check, so a name made of tabs still counts.
		// Duplicates are skipped.
		if(tagName.replace(" ", "").length() > 0) {
			if(!tags.contains(tagName)) {
				tags.add(tagName);
				Collections.sort(tags);
			}
		}
	}
	
	public static String[] getTagNames() {
		return (String[]) tags.toArray(new String[0]);
	}

	public String getName() {
		return name;
	}
}
