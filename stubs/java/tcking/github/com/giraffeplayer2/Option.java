package tcking.github.com.giraffeplayer2;

import java.io.Serializable;

// Stand-in for GiraffePlayer2 (not served on Maven Central): only the members this app calls.
// A decoder option (category, name, value); kept with the VideoInfo, as nothing decodes here.
public class Option implements Serializable {
    private final int category;
    private final String name;
    private final Object value;

    private Option(int category, String name, Object value) {
        this.category = category;
        this.name = name;
        this.value = value;
    }

    public static Option create(int category, String name, Long value) {
        return new Option(category, name, value);
    }

    public static Option create(int category, String name, String value) {
        return new Option(category, name, value);
    }

    public String getName() {
        return name;
    }

    public Object getValue() {
        return value;
    }
}
