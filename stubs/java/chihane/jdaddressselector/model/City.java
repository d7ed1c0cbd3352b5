// Stand-in for JDAddressSelector (not served on Maven Central): only the members this app calls.
package chihane.jdaddressselector.model;

public class City {
    public int id;
    public String name;
}
