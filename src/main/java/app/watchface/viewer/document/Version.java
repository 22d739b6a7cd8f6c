/*
 * Holds a version name and prints it unchanged through toString.
 */
package app.watchface.viewer.document;

public class Version {
    public final String name;

    public Version(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
