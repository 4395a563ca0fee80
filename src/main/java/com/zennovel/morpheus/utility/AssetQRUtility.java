/*
 * Parses scanned asset QR text, either an asset-view URL or "asset:payload", into an asset number
 * and serials. parseAssetQR splits off the asset number and passes the rest to
 * parseEncodedAssetSerials, which unscrambles it with rot31 and reads serials from fixed
 * positions.
 */
package com.zennovel.morpheus.utility;

import androidx.core.util.Pair;

import com.zennovel.morpheus.utility.data_types.Triplet;

public class AssetQRUtility {

    private static final String SERIAL_NO_SERIAL = "00000000";

    /**
     * Primary QR parser, handles three different types of QR data
     * @param QRContents Data from scanner
     * @return Triplet containing asset code, primary serial, secondary serial
     */
    public static Triplet<String, String, String> parseAssetQR(String QRContents) {
        String[] contentsSplit = null;
        String assetNumber = null;
        Pair<String, String> retPair = null;

        // The URL form is checked first, and the scheme is removed so the text before the host
        // path becomes the asset number.
        if(QRContents.contains(".qr-host.example/asset/view/")) {
            QRContents = QRContents.replace("https://", "").replace("http://", "");
            contentsSplit = QRContents.split(".qr-host.example/asset/view/");
        } else {
            contentsSplit = QRContents.split(":");
        }

        // Exactly two parts are required, so input with no separator or with extra colons returns
        // null.
        if (contentsSplit.length == 2) {
            assetNumber = contentsSplit[0];
            retPair = parseEncodedAssetSerials(contentsSplit[1]);
        }

        String primarySerial = retPair != null ? retPair.first : null;
        String secondarySerial = retPair != null ? retPair.second : null;

        // The result is null when the asset number or primary serial is missing, but the secondary
        // serial may be null.
        return assetNumber == null || primarySerial == null ? null : new Triplet(assetNumber, primarySerial, secondarySerial);
    }

    /**
     * Parse asset QR with encoded serial numbers
     * @param encodedSerials Encoded serial numbers
     * @return Pair containing both serial numbers
     */

    public static Pair<String, String> parseEncodedAssetSerials(String encodedSerials) {
        String decodedSerials = rot31(encodedSerials);

        if(decodedSerials.length() == 12) {
            // The serials are interleaved: positions 0, 3, 6 and 9 hold the primary, and the other
            // eight hold the secondary.
            String primarySerial = Character.toString(decodedSerials.charAt(0)) + decodedSerials.charAt(3) + decodedSerials.charAt(6) + decodedSerials.charAt(9);
            String secondarySerial = Character.toString(decodedSerials.charAt(1)) + decodedSerials.charAt(2) + decodedSerials.charAt(4) + decodedSerials.charAt(5) + decodedSerials.charAt(7) + decodedSerials.charAt(8) + decodedSerials.charAt(10) + decodedSerials.charAt(11);

            // An all-zero secondary means none was encoded.
            return new Pair<>(primarySerial, secondarySerial.equals(SERIAL_NO_SERIAL) ? null : secondarySerial);
        } else if(decodedSerials.length() == 4) {
            String primarySerial = Character.toString(decodedSerials.charAt(0)) + decodedSerials.charAt(1) + decodedSerials.charAt(2) + decodedSerials.charAt(3);
            return new Pair<String, String>(primarySerial, null);
        }

        // Any decoded length other than 12 or 4 gives null.
        return null;
    }

    /**
     * Scramble a string
     * @param serialNumbers Serial number string to scramble
     * @return Scrambled string
     */
    public static String rot31(String serialNumbers) {
        String availableLetters = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
        char[] serialsArray = serialNumbers.toCharArray();

        StringBuilder scrambled = new StringBuilder();
        for(int i = 0; i < serialNumbers.length(); i++) {
            // A shift of 31 in a 62-symbol alphabet undoes itself, so this call both scrambles and
            // unscrambles. A character outside the alphabet has index -1 and maps to position 30.
            int newIndex = availableLetters.indexOf(serialsArray[i]) + 31;

            // The index wraps around, so 40 + 31 = 71 becomes 9.
            if(newIndex > 61) newIndex -= 62;

            scrambled.append(availableLetters.charAt(newIndex));
        }

        return scrambled.toString();
    }
}
