/*
 * Wraps a single nested UserInfoBean that holds an int cart count.
 */
package bean;

/**
 * Reply of getUserInfo.
 */
public class UserInfoModle {

    /**
     * This is null until set, so callers must check it before reading the cart count.
     */
    private UserInfoBean userInfo;

    public UserInfoBean getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfoBean userInfo) {
        this.userInfo = userInfo;
    }

    public static class UserInfoBean {
        /**
         * Number of lines in the user's cart.
         */
        private int cartNumber;

        public int getCartNumber() {
            return cartNumber;
        }

        public void setCartNumber(int cartNumber) {
            this.cartNumber = cartNumber;
        }
    }
}
