// Stand-in for the 3D browser plug-in's Java API, which can't be had here. It renders nothing:
// it keeps what it was last told in public fields.
package wildtangent.webdriver;

/** A model read from a file, or a patch of tiles made by WT.createPatch. */
public class WTModel extends WTObject {
    public final String path;
    public float[] material;
    public int[] color;
    public int opacity = 255;
    public float[] absoluteScale;
    public float[] dxAnimationTime;
    public WTBitmap texture;
    public int[] patchHeightExtents;
    public float[] patchAreaUV;
    /** A patch's tiles by column and row: the four UV corners last set, or null. */
    public float[][][] patchTileUV;

    WTModel(String path, int columns, int rows) {
        this.path = path;
        patchTileUV = new float[columns][rows][];
    }

    public void setMaterial(int r, int g, int b, float power, int sr, int sg, int sb) {
        material = new float[] {r, g, b, power, sr, sg, sb};
    }

    public void setColor(int r, int g, int b) {
        color = new int[] {r, g, b};
    }

    public void setOpacity(int opacity) {
        this.opacity = opacity;
    }

    public void setAbsoluteScale(float x, float y, float z) {
        absoluteScale = new float[] {x, y, z};
    }

    public void setDxAnimationTime(float time, int sequence) {
        dxAnimationTime = new float[] {time, sequence};
    }

    public void setTexture(WTBitmap texture) {
        this.texture = texture;
    }

    public void setPatchHeightExtents(int low, int high) {
        patchHeightExtents = new int[] {low, high};
    }

    public void setPatchAreaUV(int x1, int y1, int x2, int y2, float u1, float v1, float u2, float v2) {
        patchAreaUV = new float[] {x1, y1, x2, y2, u1, v1, u2, v2};
    }

    public void setPatchTileUV(int x, int y, float u1, float v1, float u2, float v2, float u3, float v3,
            float u4, float v4) {
        patchTileUV[x][y] = new float[] {u1, v1, u2, v2, u3, v3, u4, v4};
    }
}
