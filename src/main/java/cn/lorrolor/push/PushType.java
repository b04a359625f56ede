package cn.lorrolor.push;

/**
 * Which push channel the host uses for chat notifications (its name, as the push server knows it).
 */
public class PushType {

    public final String name;

    public PushType(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
