/*
 * Error-correction levels; a() returns each level's int value.
 */
package e.d.e.n.b;

public enum a {
    L(1),
    M(0),
    Q(3),
    H(2);
    
    private final int a;

    private a(int value) {
        this.a = value;
    }

    public int a() {
        return this.a;
    }
}
