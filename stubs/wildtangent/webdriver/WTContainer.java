// Stand-in for the 3D browser plug-in's Java API, which can't be had here. It renders nothing:
// it keeps what it was last told in public fields.
package wildtangent.webdriver;

/** An object that places a model in the scene. */
public class WTContainer extends WTObject {
    public WTModel model;
    /** The last setAbsoluteScale, one value or x, y and z. */
    public float[] absoluteScale;

    public void attach(WTModel model) {
        this.model = model;
    }

    public void setAbsoluteScale(float scale) {
        absoluteScale = new float[] {scale};
    }

    public void setAbsoluteScale(float x, float y, float z) {
        absoluteScale = new float[] {x, y, z};
    }

    /** Its position plus its parents' positions; rotations are the renderer's and are not computed. */
    public WTVector3D getAbsolutePosition() {
        float[] sum = new float[3];
        for (WTObject o = this; o != null; o = o.parent) {
            for (int i = 0; i < 3; i++) {
                sum[i] += o.position[i];
            }
        }
        return new WTVector3D(sum[0], sum[1], sum[2]);
    }
}
