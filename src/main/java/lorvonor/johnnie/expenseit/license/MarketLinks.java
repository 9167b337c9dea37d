/*
 * Builds one fixed string from a byte array each time getSearchUrl is called, through a private
 * switch from an int key to a string.
 */
package lorvonor.johnnie.expenseit.license;

public class MarketLinks {
    
    /**
     * This is the only key with a case in decodeString; any other value makes decodeString return
     * null.
     */
    private static final int textIndex = 1;
   
    public static String getSearchUrl() {
        return decodeString(textIndex);
    }
     
    // Builds the string stored under the given index; unknown indexes give null
    private static String decodeString(int val) {
        String s = null;
        switch (val) {
        case textIndex:
            s = new String(new byte[]{104, 116, 116, 112, 58, 47, 47, 109, 97, 114, 107, 101, 116, 46, 97, 110, 100,
                    114, 111, 105, 100, 46, 99, 111, 109, 47, 115, 101, 97, 114, 99, 104, 63, 113, 61, 112, 110, 97,
                    109, 101, 58, 104, 97, 109, 109, 111, 110, 100, 115, 46, 106, 111, 104, 110, 110, 105, 101, 46,
                    101, 120, 112, 101, 110, 115, 101, 105, 116, 112, 114, 111});
            break;
        default:
            break;
        }
        return s;
    }
}
