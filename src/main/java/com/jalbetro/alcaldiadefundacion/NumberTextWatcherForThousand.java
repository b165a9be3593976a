/*
 * Reformats an EditText as the user types, grouping the integer digits with commas and keeping the
 * decimal part. afterTextChanged normalizes the text and rewrites it through
 * getDecimalFormattedString, and trimCommaOfString strips the commas back out for parsing.
 */
package com.jalbetro.alcaldiadefundacion;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import java.util.StringTokenizer;

public class NumberTextWatcherForThousand implements TextWatcher
{
    EditText editText;
    public NumberTextWatcherForThousand(EditText editText)
    {
        this.editText = editText;
    }
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }
    @Override
    public void afterTextChanged(Editable s) {
        try {
            // The watcher removes itself before calling setText, which would otherwise re-enter
            // afterTextChanged. It is re-added on both the normal and the exception path.
            editText.removeTextChangedListener(this);
            String value = editText.getText().toString();
            if (value != null && !value.equals("")) {
                // A leading "." becomes "0.", and a leading zero not followed by "." clears the
                // field.
                if(value.startsWith(".")){
                    editText.setText("0.");
                }
                if(value.startsWith("0") && !value.startsWith("0.")){
                    editText.setText("");
                }
                String str = editText.getText().toString().replaceAll(",", "");
                if (!str.equals(""))
                    editText.setText(getDecimalFormattedString(str));
                // The cursor moves to the end because the inserted commas shift character
                // positions.
                editText.setSelection(editText.getText().toString().length());
            }
            editText.addTextChangedListener(this);
        } catch (Exception ex) {
            ex.printStackTrace();
            editText.addTextChangedListener(this);
        }
    }
    /**
     * value must be non-empty, or charAt(-1) throws; afterTextChanged checks this. For
     * "1234567.89" the loop walks 7,6,5, adds a comma, 4,3,2, adds a comma, then 1, giving
     * "1,234,567.89". Only the first two "."-separated tokens are kept. With a single token such
     * as "1234." the trailing dot is kept, giving "1,234.".
     */
    public static String getDecimalFormattedString(String value) {
        StringTokenizer lst = new StringTokenizer(value, ".");
        String formattedString;
        String str1 = "";
        String str2 = "";
        if (lst.countTokens() > 1) {
            str1 = lst.nextToken();
            str2 = lst.nextToken();
        } else {
            str1 = value;
        }
        int startIndex = 0;
        String str3 = "";
        if (str1.charAt(str1.length() - 1) == '.') {
            str3 = ".";
            startIndex = str1.length() - 2;
        } else {
            startIndex = str1.length() - 1;
        }

        int flag = 0;

        for (int i = startIndex; i >= 0; i--) {
            if (flag == 3) {
                formattedString = ",";
                str3 = formattedString + str3;
                flag = 0;
            }
            formattedString = str1.charAt(i) + "";
            str3 = formattedString + str3;
            flag++;
        }
        if (str2.length() > 0)
            formattedString = str3 + "." + str2;
        else
            formattedString = str3;

        return formattedString;
    }
    /**
     * Removes every comma, so "1,234.5" becomes "1234.5" for numeric parsing.
     */
    public static String trimCommaOfString(String string) {
        if(string.contains(","))
            return string.replace(",","");
        return string;
    }
}
