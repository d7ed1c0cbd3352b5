// Stand-in for JDAddressSelector (not served on Maven Central): only the members this app calls.
package chihane.jdaddressselector.model;

public class Province {
    public int id;
    public String name;
}
