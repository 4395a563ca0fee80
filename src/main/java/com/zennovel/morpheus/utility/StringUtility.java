package com.zennovel.morpheus.utility;

import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.text.TextUtils;
import android.util.Patterns;
import android.widget.EditText;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;

public class StringUtility {
    /**
     * Concatenate a String array
     * @param a1    First array
     * @param a2    Second array
     * @return      Return the joined array
     */
    public static String[] concat(String[] a1, String[] a2) {
        int aLen1 = a1.length;
        int aLen2 = a2.length;
        String[] joinedArray = new String[aLen1+aLen2];
        System.arraycopy(a1, 0, joinedArray, 0, aLen1);
        System.arraycopy(a2, 0, joinedArray, aLen1, aLen2);
        return joinedArray;
    }


    /**
     * Take in a raw html string and strip all html
     * @param html  The input string
     * @return  The input string without html
     */
    @SuppressWarnings("deprecation")
    public static String stripHtml(String html){
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
            return Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY).toString();
        }
        else{
            return Html.fromHtml(html).toString();
        }
    }


    /**
     * Get the SHA-1 string representation for a string
     * @param message The message to hash
     * @return The hashed message
     */
    public static String sha1Hash( String message ) {
        String sha1 = null;
        try {
            MessageDigest crypt = MessageDigest.getInstance( "SHA-1" );
            byte[] hash = message.getBytes( StandardCharsets.UTF_8 );
            crypt.update( hash, 0, hash.length );
            // An SHA-1 digest is 20 bytes, so the result is a 40-character upper-case hex string.
            // It is null only if SHA-1 is unavailable.
            sha1 = bytesToHex(crypt.digest());

        }
        catch( NoSuchAlgorithmException e ) {
            e.printStackTrace();
        }
        return sha1;
    }


    /**
     * Convert byte array into hex string
     * @param in The byte array
     * @return The hex string
     */
    private final static char[] hexArray = "0123456789ABCDEF".toCharArray();
    private static String bytesToHex( byte[] in ) {
        int v;
        char[] hexChars = new char[in.length * 2];
        for ( int j = 0; j < in.length; j++) {
            // Masking with 0xFF stops sign extension, so negative bytes map to 0..255 before being
            // split into two hex digits.
            v = in[j] & 0xFF;
            hexChars[j * 2] = hexArray[v >>> 4];
            hexChars[j * 2 + 1] = hexArray[v & 0x0F];
        }
        return new String(hexChars);
    }


    /**
     * Convert a currency time character sequence to a float nicely
     * @param editTextString    The input string
     * @param charPosition  The end position of the character sequence
     * @param startCount    The start count of the EditText input method
     * @param afterCount    The updated after count of input method
     * @param editTextView  The EditText object
     * @return  The float as a double
     */
    public static Double conditionCurrencyInput(String editTextString, int charPosition, int startCount, int afterCount, EditText editTextView){
        Double returnValue= null;
        // Only growth of the text (afterCount > startCount) triggers reformatting. Deletions just
        // parse the current value, so the user can erase characters freely.
        if((afterCount - startCount) > 0) {
            // Format the input to the correct decimal format
            editTextString = editTextString.replace(',', '.');
            // Collapsing ".." handles a comma typed straight after an existing separator, e.g.
            // "1.," -> "1.." -> "1.".
            editTextString = editTextString.replace("..", ".");

            if(editTextString.equals(".")){
                editTextView.setText("0,00");
                editTextView.setSelection(2);
            }
            else {
                // Count the number of '.' in the new string
                int i = 0, times = 0;
                // The '.' count only advances when the character is a '.', thanks to short-circuit
                // evaluation. The loop stops at the second one, so times is 0, 1 or 2.
                while (i < editTextString.length() && (editTextString.charAt(i) != '.' || ++times <= 1))
                    i++;
                // A second decimal point means the character just typed made the value invalid.
                // That character is removed at charPosition, which assumes charPosition indexes
                // the newly added character.
                if (times > 1) {
                    StringBuilder sb = new StringBuilder(editTextString);
                    sb.deleteCharAt(charPosition);
                    editTextView.setText(sb.toString().replace('.', ','));
                    editTextView.setSelection(charPosition);
                } else {
                    Float currencyTime;
                    // This can throw NumberFormatException for non-numeric text such as "-". Only
                    // the branch with no added characters catches it.
                    currencyTime = Float.valueOf(editTextString);
                    // The value is formatted with the default locale, so the separator may already
                    // be ','. The replace below then normalises it to ',' for display either way.
                    String currencyTimeString = String.format(Locale.getDefault(), "%.2f", currencyTime);
                    returnValue = (double) currencyTime.floatValue();
                    editTextView.setText(currencyTimeString.replace('.', ','));
                    // Moves the cursor past the inserted character unless it is already at the end
                    // of the reformatted text. Reformatting can change the length, e.g. "5" ->
                    // "5.00".
                    if (charPosition != currencyTimeString.length())
                        editTextView.setSelection(charPosition + 1);
                    else
                        editTextView.setSelection(charPosition);
                }
            }

        }
        //No character added to string
        else{
            //Just format the string
            String editTextStrippedForEnd;
            editTextStrippedForEnd = editTextString.replace(',', '.');
            editTextStrippedForEnd = editTextStrippedForEnd.replace("..", ".");

            try{
                returnValue = (double) Float.parseFloat(editTextStrippedForEnd);
            }
            catch (NumberFormatException ignored){
                //Do nothing
            }

        }

        return returnValue;
    }


    /**
     * Condition the float input character sequence to produce only one '.'
     * and place cursor correctly
     * @param editTextString    The new string
     * @param charPosition  The position of the end of character sequence
     * @param startCount    The start count of input method
     * @param afterCount    The updated after count of input method
     * @param editTextView  The EditText View object
     */
    public static void conditionFloatInput(String editTextString, int charPosition, int startCount, int afterCount, EditText editTextView) {
        if ((afterCount - startCount) > 0) {
            // Format the input to the correct decimal format
            editTextString = editTextString.replace(',', '.');
            editTextString = editTextString.replace("..", ".");

            if (editTextString.equals(".")) {
                editTextView.setText("0,");
                // Position 2 places the cursor after the decimal separator in "0,".
                editTextView.setSelection(2);
            } else {
                // Count the number of '.' in the new string
                int i = 0, times = 0;
                Integer firstDecimalPoint = null;
                while (i < editTextString.length()) {
                    if (editTextString.charAt(i) == '.') {
                        if (firstDecimalPoint == null) {
                            firstDecimalPoint = i;
                        }

                        if (++times > 1) {
                            break;
                        }
                    }
                    i++;
                }
                if (times > 1) {
                    StringBuilder sb = new StringBuilder(editTextString);
                    // Same removal of the just-typed second separator as in
                    // conditionCurrencyInput.
                    sb.deleteCharAt(charPosition);
                    editTextView.setText(sb.toString().replace('.', ','));
                    editTextView.setSelection(charPosition);
                } else {
                    // Format the string
                    try {
                        // Passes the trailing '.' and trailing zeros through so that a partly
                        // typed "1." or "1.50" is not collapsed to "1" or "1.5" while editing.
                        String decimalString = StringUtility.toDecimalString(Double.valueOf(editTextString), editTextString.charAt(editTextString.length() - 1) == '.', StringUtility.getTrailingZeroes(editTextString));
                        editTextView.setText(decimalString.replace('.', ','));

                        if (charPosition != decimalString.length()) {
                            editTextView.setSelection(charPosition + 1);
                        } else {
                            editTextView.setSelection(charPosition);
                        }
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
            }

        }
    }


    /**
     * Turn a double into a string such that it can maintain the decimal point character and decimal sign and 0's
     * @param input The input double
     * @param preserveDecimalSign Whether to preserve the decimal point on the end of the string
     * @param preservedZeros The zeros after the input decimal character (nullable)
     * @return The double as a string
     */
    public static String toDecimalString(Double input, Boolean preserveDecimalSign, String preservedZeros){
        // Double.toString of a whole number ends in ".0", e.g. 3.0 -> "3.0". Those two characters
        // are dropped so that the preserved separator and zeros can be appended exactly.
        String doubleString = Double.toString(input);
        if(doubleString.charAt(doubleString.length() - 2) == '.' && doubleString.charAt(doubleString.length() - 1) == '0')
            doubleString = doubleString.replace(".0", "");
        if(preserveDecimalSign){
            doubleString = doubleString + ".";
        }
        if(preservedZeros != null){
            if(!doubleString.contains(".")){
                doubleString = doubleString + ".";
            }
            doubleString = doubleString + preservedZeros;
        }


        return doubleString;
    }


    /**
     * Get the title case version of a string
     * @param s The input string
     * @return The title string
     */
    public static String toTitleCase(String s){
        if(s == null){
            return null;
        }

        boolean newWord = true;
        StringBuilder sb = new StringBuilder(s);
        int len = sb.length();
        // Characters after the first in each word are lowercased, so "mcDONALD" becomes
        // "Mcdonald".
        for(int i = 0; i < len; i++){
            char ch = sb.charAt(i);
            if(newWord){
                if(!Character.isWhitespace(ch)){
                    newWord = false;
                    sb.setCharAt(i, Character.toTitleCase(ch));
                }
            }
            else{
                if(Character.isWhitespace(ch)){
                    newWord = true;
                }
                else{
                    sb.setCharAt(i, Character.toLowerCase(ch));
                }
            }
        }

        return sb.toString();
    }


    /**
     * Strip all consecutive spaces from a string
     * @param input The input string
     * @return The stripped string
     */
    public static String stripSpaces(String input){
        // Only space characters are collapsed, not tabs or newlines. trim removes all leading and
        // trailing whitespace.
        return input.trim().replaceAll(" +", " ");
    }


    /**
     * Return the end zeroes in an input number
     *
     * @param input The input string
     * @return The trailing zeros if a decimal point is found, otherwise null
     */
    private static String getTrailingZeroes(String input){
        int checkIndex = input.length() - 1;
        StringBuilder sb = new StringBuilder();
        // Counts '0' characters from the end. For "1.500" this gives "00", but for "100" it gives
        // "00" and then returns null, because there is no '.'.
        while(checkIndex >= 0 && input.charAt(checkIndex) == '0'){
            sb.append("0");
            checkIndex--;
        }

        for(int i = 0; i < input.length(); i++){
            if(input.charAt(i) == '.'){
                return sb.toString();
            }
        }
        return null;
    }


    public static boolean isValidEmail(CharSequence target) {
        return !TextUtils.isEmpty(target) && Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }


    /**
     * Returns the correctly formatted currency
     *
     * @param currencySymbol The currency symbol
     * @param context The application context
     * @return The NumberFormat object to format the price with
     */
    public static NumberFormat getCurrencyFormatter(String currencySymbol, Context context){
        NumberFormat nf;

        if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N){
            nf =  NumberFormat.getCurrencyInstance(context.getResources().getConfiguration().getLocales().get(0));
        }
        else{
            nf =  NumberFormat.getCurrencyInstance(context.getResources().getConfiguration().locale);
        }

        // The cast assumes the locale's currency instance is a DecimalFormat. The symbols are
        // replaced so that the given currency symbol is used with the locale's number layout.
        DecimalFormat nf2 = ((DecimalFormat)nf);
        DecimalFormatSymbols dfs  = nf2.getDecimalFormatSymbols();
        dfs.setCurrencySymbol(currencySymbol);
        nf2.setDecimalFormatSymbols(dfs);

        return nf;
    }


    /**
     * Split a string into parts at each occurrence of the separator
     *
     * @param input The input String
     * @param separator The item separator
     * @return A List of the parts
     */
    public static List<String> divideString(String input, String separator){
        StringBuilder sb = new StringBuilder(input);
        List<String> returnList = new ArrayList<>();

        int endIndex;
        do{
            endIndex = sb.indexOf(separator);
            if(endIndex > -1){
                String subString = sb.substring(0, endIndex);
                // Removes the part and the separator from the front. The remainder after the last
                // separator is always added, so "a,,b" gives ["a", "", "b"] and input without the
                // separator gives a one-element list.
                sb.delete(0, subString.length() + separator.length());
                returnList.add(subString);
            }
            else{
                returnList.add(sb.toString());
            }
        } while (endIndex > -1);

        return returnList;
    }


    /**
     * Convert the JSON array to a string list
     *
     * @param jsonString The JSON array as a string
     * @return An ArrayList of the items, or null if there are none
     */
    public static ArrayList<String> ListFromJSONArray(String jsonString){
        ArrayList<String> returnList = null;

        if(jsonString != null){
            try{
                JSONArray jsonArray = new JSONArray(jsonString);
                for(int i = 0; i < jsonArray.length(); i++){
                    // The list is created lazily, so an empty array "[]", null input or invalid
                    // JSON all return null rather than an empty list.
                    if(returnList == null){
                        returnList = new ArrayList<>();
                    }
                    returnList.add(jsonArray.getString(i));
                }
            }
            catch (JSONException ex){
                ex.printStackTrace();
            }

        }

        return returnList;
    }


    /**
     * Rotate each character by 31 places within a fixed 62-character alphabet
     *
     * @param in The input string
     * @return The result
     */
    public static String rot31(String in){
        // Each character is looked up in ROT_CHARS and moved 31 places along it. Because 31 is
        // half of the 62-character length, applying rot31 twice returns the original string.
        char[] in_array = in.toCharArray();
        StringBuilder sb = new StringBuilder();
        for(int i = 0; i < in.length(); i++){
            // A character that is not in ROT_CHARS gives -1 here, which becomes 30, so it is
            // replaced by the character at index 30 and the original cannot be recovered.
            int cInd = ROT_CHARS.indexOf(in_array[i]);
            cInd += 31;
            // At most one wrap is needed, since the index is never above 61 + 31 = 92, which is
            // below 2 * 62.
            if(cInd > ROT_CHARS.length() - 1){
                cInd -= ROT_CHARS.length();
            }

            sb.append(ROT_CHARS.charAt(cInd));
        }

        return sb.toString();
    }
    private final static String ROT_CHARS = "eKIFYjQBqWMacJShpDZx6ks25n3GH4w7ATP0vuCORU89lLXtdofzrymigEVbN1";


    /**
     * Get a not in list valid for SQL from a list
     *
     * @param ids The list of ids
     * @return The formatted string
     */
    public static String getNotInListForIDList(List<Long> ids){
        JSONArray array = new JSONArray();
        if(ids != null && ids.size() > 0){
            for(Long id : ids){
                array.put(id);
            }
        }

        // Turns the JSON form "[1,2]" into "(1,2)" for use in an SQL NOT IN clause. Null or empty
        // input gives "()".
        return array.toString().replace('[', '(').replace(']', ')');
    }


    /**
     * Convert a list of longs to their string representation separated by commas
     *
     * @param list The list of longs
     * @return The joined string
     */
    public static String convertLongListToString(List<Long> list){
        return TextUtils.join(",", list);
    }


    /**
     * Get a int as a string
     *
     * @param val The int
     * @return The string
     */
    public static String intToString(Integer val){
        // %d with a null val produces "null".
        return String.format(Locale.getDefault(), "%d", val);
    }


    /**
     * Get a double as a string
     *
     * @param val The double
     * @param dp The decimal places
     * @return The string
     */
    public static String doubleToString(Double val, Integer dp){
        String format = "%." + intToString(dp) + "f";
        return String.format(Locale.getDefault(), format, val);
    }


}
