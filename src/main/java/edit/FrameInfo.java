package edit;

/**
 * One frame the editor saved as an image: the thumbnail strip's pictures and the saved cover.
 */
public class FrameInfo {
    private final String outputPath;

    public FrameInfo(String outputPath) {
        this.outputPath = outputPath;
    }

    public String getOutputPath() {
        return outputPath;
    }
}
