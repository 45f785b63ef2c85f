/* Stand-in of the host platform: an entity's metadata, of which this stand-in keeps the name. */
package kd.bos.entity;

public class MainEntityType {

    private final String name;

    public MainEntityType(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
