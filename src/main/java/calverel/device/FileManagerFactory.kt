/*
 * Holds one FileRepository built by reflection with the first NetDelegate.Builder passed to
 * getFileManager, using FileManagerImpl2 unless another class was set. Once built, the instance is
 * returned for any builder until reset clears both fields.
 */
package calverel.device

import com.lornenex.calverel.app.core.net.NetDelegate
import com.lornenex.calverel.app.device.impl.FileManagerImpl2

object FileManagerFactory {
    @Volatile
    private var fileManagerClass: Class<out FileRepository>? = null

    @Volatile
    private var fileManager: FileRepository? = null

    @JvmStatic
    fun reset() {
        fileManagerClass = null
        fileManager = null
    }

    /**
     * The cached instance is kept, so a new class takes effect only before the first
     * getFileManager call or after reset.
     */
    @JvmStatic
    fun setFileManagerClass(fileManagerClass: Class<out FileRepository>) {
        this.fileManagerClass = fileManagerClass
    }

    @JvmStatic
    fun getFileManager(builder: NetDelegate.Builder): FileRepository {
        if (fileManagerClass == null) {
            setFileManagerClass(FileManagerImpl2::class.java)
        }

        return fileManager ?: synchronized(this) {
            fileManager ?: (fileManagerClass ?: FileManagerImpl2::class.java).getConstructor(NetDelegate.Builder::class.java)
                .newInstance(builder).apply { fileManager = this }
        }
    }
}
