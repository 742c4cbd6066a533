// Stand-in for the 3D browser plug-in's Java API, which can't be had here; it renders nothing.
package wildtangent.webdriver;

/** A group of objects that move together. */
public class WTGroup extends WTObject {
}
