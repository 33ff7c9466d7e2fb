/*
 * Holds a two-level category tree: each InfoListBean has an int id, a name and a list of
 * ChildrenBean, and each ChildrenBean has only an id and a name. Lists are held by reference and
 * stay null until set.
 */
package bean;

import java.util.List;

/**
 * Reply of getAllCategory: the top categories, each with its sub-categories.
 */
public class Home1GoodsTypeModle {

    private List<InfoListBean> infoList;

    public List<InfoListBean> getInfoList() {
        return infoList;
    }

    public void setInfoList(List<InfoListBean> infoList) {
        this.infoList = infoList;
    }

    public static class InfoListBean {
        /**
         * This defaults to 0 when unset, which a caller cannot tell apart from a real id of 0.
         */
        private int id;
        private String catName;
        /**
         * This is null until set, and it may also be empty for a category without sub-categories.
         */
        private List<ChildrenBean> children;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getCatName() {
            return catName;
        }

        public void setCatName(String catName) {
            this.catName = catName;
        }

        public List<ChildrenBean> getChildren() {
            return children;
        }

        public void setChildren(List<ChildrenBean> children) {
            this.children = children;
        }

        /**
         * A leaf category with no children list of its own, so the tree stops at two levels.
         */
        public static class ChildrenBean {
            private int id;
            private String catName;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getCatName() {
                return catName;
            }

            public void setCatName(String catName) {
                this.catName = catName;
            }
        }
    }
}
