package com.zennovel.morpheus.data.data_models.sales_models.product_models;

/**
 * Class used to validate barcodes for product scanning events.
 */
public class ProductBarcodeClass {

    public enum BarcodeType {
        BARCODE_UPC_A,
        BARCODE_UPC_E,
        BARCODE_EAN_8,
        BARCODE_UPC_13
    }

    /**
     *
     * @param codeUPCA - 12-digit UPC-A number
     * @return boolean - is number a valid UPCA barcode
     */
    private static boolean validUPCA (char[] codeUPCA) {
        // For calculating check number by UPC rule
        int oddSum = Character.getNumericValue(codeUPCA[0]) + Character.getNumericValue(codeUPCA[2]) +
                Character.getNumericValue(codeUPCA[4]) + Character.getNumericValue(codeUPCA[6]) +
                Character.getNumericValue(codeUPCA[8]) + Character.getNumericValue(codeUPCA[10]);
        int evenSum = Character.getNumericValue(codeUPCA[1]) + Character.getNumericValue(codeUPCA[3]) +
                Character.getNumericValue(codeUPCA[5]) + Character.getNumericValue(codeUPCA[7]) +
                Character.getNumericValue(codeUPCA[9]);
        int weightSum = oddSum*3 + evenSum;
        int modulo10 = weightSum % 10;
        // A sum that is already a multiple of 10 gives check digit 0, not 10.
        int checkNumber = (modulo10 != 0 ? 10 - modulo10 : 0);
        // Checking if last digit (of the check group) matches with the ident number
        return checkNumber == Character.getNumericValue(codeUPCA[11]);
    }

    /**
     *
     * @param codeEAN8 - 8-digit EAN-8 number
     * @return boolean - is number a valid EAN8 barcode
     */
    private static boolean validEAN8 (char[] codeEAN8) {
        // For calculating check number by EAN8 rule
        int oddSum = Character.getNumericValue(codeEAN8[0]) + Character.getNumericValue(codeEAN8[2]) +
                Character.getNumericValue(codeEAN8[4]) + Character.getNumericValue(codeEAN8[6]);
        int evenSum = Character.getNumericValue(codeEAN8[1]) + Character.getNumericValue(codeEAN8[3]) +
                Character.getNumericValue(codeEAN8[5]);
        int weightSum = oddSum*3 + evenSum;
        int modulo10 = weightSum % 10;
        int checkNumber = (modulo10 != 0 ? 10 - modulo10 : 0);
        // Checking if last digit (of the check group) matches with the ident number
        return checkNumber == Character.getNumericValue(codeEAN8[7]);
    }

    /**
     *
     * @param codeUPC13 - 13-digit UPC number
     * @return boolean - is number a valid UPC-13 barcode
     */
    private static boolean validEAN13 (char[] codeUPC13) {
        // For calculating check number by UPC13 rule
        int oddSum = Character.getNumericValue(codeUPC13[1]) + Character.getNumericValue(codeUPC13[3]) +
                Character.getNumericValue(codeUPC13[5]) + Character.getNumericValue(codeUPC13[7]) +
                Character.getNumericValue(codeUPC13[9]) + Character.getNumericValue(codeUPC13[11]);
        int evenSum = Character.getNumericValue(codeUPC13[0]) + Character.getNumericValue(codeUPC13[2]) +
                Character.getNumericValue(codeUPC13[4]) + Character.getNumericValue(codeUPC13[6]) +
                Character.getNumericValue(codeUPC13[8]) + Character.getNumericValue(codeUPC13[10]);
        int weightSum = oddSum*3 + evenSum;
        int modulo10 = weightSum % 10;
        int checkNumber = (modulo10 != 0 ? 10 - modulo10 : 0);
        // Checking if last digit (of the check group) matches with the ident number
        return checkNumber == Character.getNumericValue(codeUPC13[12]);
    }
    /**
     *
     * @param codeUPCE - 8-digit UPCE number
     * @return char[] - char array of UPC-A code, representing the UPC-E barcode
     */
    private static char[] getUPCAfromUPCE(char[] codeUPCE) {
        String process;
        // The last data digit decides how the UPC-E digits are expanded
        int processNumber = Character.getNumericValue(codeUPCE[6]);

        if (processNumber <= 2) {
            // The result is always 12 chars with index 7 carried as the check digit, so validUPCA
            // can check it directly.
            process = Character.toString(codeUPCE[0]) + codeUPCE[1] + codeUPCE[2] + codeUPCE[6] +
                    "0000" + codeUPCE[3] + codeUPCE[4] + codeUPCE[5] + codeUPCE[7];

        } else if (processNumber == 3) {
            process = Character.toString(codeUPCE[0]) + codeUPCE[1] + codeUPCE[2] + codeUPCE[3] +
                    "00000" + codeUPCE[4] + codeUPCE[5] + codeUPCE[7];

        } else if (processNumber == 4)  {
            process = Character.toString(codeUPCE[0]) + codeUPCE[1] + codeUPCE[2] + codeUPCE[3] +
                    codeUPCE[4] + "00000" + codeUPCE[5] + codeUPCE[7];
        } else {
            process = Character.toString(codeUPCE[0]) + codeUPCE[1] + codeUPCE[2] + codeUPCE[3] +
                    codeUPCE[4] + codeUPCE[5] + "0000" + codeUPCE[6] + codeUPCE[7];
        }
        return process.toCharArray();
    }

    /**
     *  Determining the type of the barcode, or null if it is not a valid one.
     *
     * @param code - the scanned barcode string
     * @return BarcodeType - the type of barcode
     */
    public static BarcodeType validateType (String code) {
        try {
            // Rejects non-numeric input by NumberFormatException; a leading sign like "+" would
            // still pass, and a null code also ends in this catch.
            Long.valueOf(code); // Checking that number
            if (code.length() == 13 && validEAN13(code.toCharArray())) {
                return BarcodeType.BARCODE_UPC_13;
            } else if (code.length() == 12 && validUPCA(code.toCharArray())) {
                return BarcodeType.BARCODE_UPC_A;
            } else if (code.length() == 8) {
                if (validEAN8(code.toCharArray())) {
                    return BarcodeType.BARCODE_EAN_8;
                } else if (validUPCA(getUPCAfromUPCE(code.toCharArray()))) {
                    return BarcodeType.BARCODE_UPC_E;
                }
            }
        } catch (NumberFormatException e) {
            return null;
        }
        return null;
    }
}
