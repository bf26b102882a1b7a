/*
 * Validates the model's value as an 18-character code of 17 digits then a digit or X, whose last
 * character must match a weighted-sum check.
 */
package com.ixlazo.zdgk.check;

import com.ixlazo.zdgk.entity.BaseModel;

public class IDCheck implements Check {

    private BaseModel model;

    public IDCheck(BaseModel model) {
        this.model = model;
    }

    @Override
    public boolean check() {
        return validate((String) model.value);
    }

    @Override
    public String errMsg() {
        return model.name + "不合法";
    }

    public static boolean validate(String number) {
        // Upper-casing lets a lowercase x pass the pattern and match the 'X' in vi.
        number = number == null ? null : number.toUpperCase();
        if (number == null || number.length() != 18 || !number.matches("\\d{17}[0-9X]"))
            return false;

        int[] wi = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        char[] vi = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};
        int sum = 0;
        for (int i = 0; i < 17; i++)
            sum += Character.getNumericValue(number.charAt(i)) * wi[i];

        // E.g. a weighted sum of 22 gives 22 % 11 = 0, so the last character must be '1'.
        return vi[sum % 11] == number.charAt(17);
    }

}
