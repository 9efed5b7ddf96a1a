/*
 * Groups sixteen integer ids (folder titles, list items, tabs and type titles) into one immutable
 * value, built through the nested builder. Each setter of the builder fills one group of four
 * fields and returns the builder, so calls chain in any order. build() copies the current fields
 * into a new instance, and the builder can be reused for further instances.
 */
package com.lornenex.calverel.app.device.bean

data class FolderResConfig(
    val titleLocalFolderRes: Int,
    val titleSdCardFolderRes: Int,
    val titleSsdFolderRes: Int,
    val titleEmmcFolderRes: Int,

    val itemAllVideoRes: Int,
    val itemLockFileRes: Int,
    val itemParkingFileRes: Int,
    val itemPhotoRes: Int,

    val tabAllRes: Int,
    val tabFrontRes: Int,
    val tabRearRes: Int,
    val tabInteriorRes: Int,

    val titleAllRes: Int,
    val titleLockRes: Int,
    val titleParkingRes: Int,

    val titleImageRes: Int
) {
    /**
     * Every field starts at -1, so any group whose setter is never called reaches the built config
     * as -1 values.
     */
    class FolderBuilder {
        private var titleLocalFolderRes = -1
        private var titleSdCardFolderRes = -1
        private var titleSsdFolderRes = -1
        private var titleEmmcFolderRes = -1

        private var itemAllVideoRes = -1
        private var itemLockFileRes = -1
        private var itemParkingFileRes = -1
        private var itemPhotoRes = -1

        private var tabAllRes = -1
        private var tabFrontRes = -1
        private var tabRearRes = -1
        private var tabInteriorRes = -1

        private var titleAllRes = -1
        private var titleLockRes = -1
        private var titleParkingRes = -1

        private var titleImageRes = -1

        /**
         * Calling a setter again overwrites the earlier values for the whole group of four.
         */
        fun setTitleRes(
            localFolderRes: Int,
            sdCardFolderRes: Int,
            ssdFolderRes: Int,
            emmcFolderRes: Int
        ) = apply {
            titleLocalFolderRes = localFolderRes
            titleSdCardFolderRes = sdCardFolderRes
            titleSsdFolderRes = ssdFolderRes
            titleEmmcFolderRes = emmcFolderRes
        }

        fun setItemInfoRes(
            allVideoRes: Int,
            lockFileRes: Int,
            parkingFileRes: Int,
            photoRes: Int
        ) = apply {
            itemAllVideoRes = allVideoRes
            itemLockFileRes = lockFileRes
            itemParkingFileRes = parkingFileRes
            itemPhotoRes = photoRes
        }

        fun setTabInfoRes(
            allRes: Int,
            frontRes: Int,
            rearRes: Int,
            interiorRes: Int
        ) = apply {
            tabAllRes = allRes
            tabFrontRes = frontRes
            tabRearRes = rearRes
            tabInteriorRes = interiorRes
        }

        fun setTypeFolderRes(
            titleAllRes: Int,
            titleLockRes: Int,
            titleParkingRes: Int,
            titleImageRes: Int
        ) = apply {
            // The parameters share the field names, so the explicit this is what writes the fields
            // instead of reassigning the parameters.
            this.titleAllRes = titleAllRes
            this.titleLockRes = titleLockRes
            this.titleParkingRes = titleParkingRes
            this.titleImageRes = titleImageRes
        }

        /**
         * Arguments are passed by position and all are Int, so they must stay in the constructor's
         * declaration order, since swapping two would still compile.
         */
        fun build() = FolderResConfig(
            titleLocalFolderRes, titleSdCardFolderRes, titleSsdFolderRes, titleEmmcFolderRes,
            itemAllVideoRes, itemLockFileRes, itemParkingFileRes, itemPhotoRes,
            tabAllRes, tabFrontRes, tabRearRes, tabInteriorRes,
            titleAllRes, titleLockRes, titleParkingRes,
            titleImageRes
        )
    }
}
