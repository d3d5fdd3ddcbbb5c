package nice.dualcablecolumn.individualcoaching.manager;

import java.util.ArrayList;
import java.util.List;

/**
 * The game's product ids, kept for BillingConnector to query once billing is connected.
 */
public class ProductRegistry {
    private static List<String> inAppProducts = new ArrayList<>();
    private static List<String> subsProducts = new ArrayList<>();

    /**
     * A null list registers no products of that kind.
     */
    public static void registerProducts(List<String> inApp, List<String> subs) {
        inAppProducts = inApp != null ? new ArrayList<>(inApp) : new ArrayList<String>();
        subsProducts = subs != null ? new ArrayList<>(subs) : new ArrayList<String>();
    }

    public static List<String> getInAppProducts() {
        return inAppProducts;
    }

    public static List<String> getSubsProducts() {
        return subsProducts;
    }
}
