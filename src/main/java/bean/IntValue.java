package bean;

/**
 * Values shared by the screens.
 */
public class IntValue {

    /**
     * Number of lines in the cart, shown as the badge of the cart tab.
     */
    public static int GOODS_CAR_COUNT = 0;
}
