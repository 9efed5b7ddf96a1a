/*
 * Holds per-model constants in nested objects. Most are Int codes, but A119_MINI2_V2_0 and
 * A139P_V1_2 are String labels. The Int values come in eight-digit form, such as 20240909, and
 * six-digit form, such as 240909, and any eight-digit value compares greater than any six-digit
 * one.
 */
package com.lornenex.calverel.app.device.bean

object VERSION_CODES {

    object A119 {
        // MINI
        const val A119_MINI_V1_1_20230316 = 20230316
        const val A119_MINI_V1_1_20231211 = 20231211

        // MINI2
        /**固件版本**/
        const val A119_MINI2_V2_0 = "V2.0"
        const val A119_MINI2_V2_1_20241010 = 20241010

        // MINE 2
        const val A119_MINE2_V2_1_20241206 = 20241206
        const val A119_MINE2_V2_1_20241226 = 20241226
    }

    object A129 {
        /**plus**/
        const val A129_PLUS_V1_3_1_20240909 = 20240909

        /**pro**/
        const val A129_PRO_V2_9_20240913 = 20240913
    }

    object A139 {
        /**固件版本**/
        const val A139P_V1_2 = "V1.2"
        const val A139P_V1_2_250102 = 250102
    }

    object A229 {
        /**
         * A229_P_V1_3_1_241129 and A229_S_V1_3_1_241129 below share the value 241129, so the code
         * alone does not tell them apart.
         */
        const val A229_V1_3_1_240909 = 240909

        /**DUO**/
        const val A229_DUO_V1_2_240929 = 20240929

        /**P**/
        const val A229_P_V1_3_1_241129 = 241129

        /**S**/
        const val A229_S_V1_3_1_241129 = 241129
    }

    object A329 {
        /**V1.0**/
        const val A329_V1_0_240927 = 240927
        const val A329_V1_0_241126 = 241126

        /**V1.1**/
        const val A329_V1_1_250120 = 250120
    }

    /**
     * Declaration order is not numeric order, because 240411 is declared last but is the smallest
     * of the three values.
     */
    object VS1 {
        /**V1.1**/
        const val VS1_V1_1_241206 = 241206

        /**V1.1**/
        const val VS1_V1_1_250102 = 250102

        /**V1.1**/
        const val VS1_V1_1_240411 = 240411
    }
}
