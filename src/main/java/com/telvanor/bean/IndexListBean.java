/*
 * Groups a result, a message, a message URL and a nested Data object. Data holds a top and a
 * bottom TopTip, arrays of IndexDataCity, BannerList, IndexListBlock and IndexListList entries,
 * and a total page value. The no-argument constructor passes the action code "list" to BaseBean,
 * while the other constructor passes the caller's code. result, message and data are public and
 * also have accessors, so they can be changed either way.
 */
package com.telvanor.bean;

import com.telvanor.base.BaseBean;

public class IndexListBean extends BaseBean {
    public String result;

    public String message;

    public Data data;

    /**
     * messageUrl, unlike the other top-level fields, is private and can be reached only through
     * its accessors.
     */
    private String messageUrl;
    
    public IndexListBean() {
        super("list");
    }

    public IndexListBean(String actionCode) {
        super(actionCode);
    }

    public String getMessage() {
        return this.message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getResult() {
        return this.result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getMessageUrl() {
        return messageUrl;
    }

    public void setMessageUrl(String messageUrl) {
        this.messageUrl = messageUrl;
    }

    public Data getData() {
        return this.data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    /**
     * Data is a non-static inner class, so creating one needs an enclosing IndexListBean instance.
     */
    public class Data {
        /**
         * topTip, bottomTip and totalPage start null while the arrays start empty, so callers must
         * null-check those three on a fresh Data.
         */
        private TopTip topTip;
        private TopTip bottomTip;
        /**
         * city is public, unlike the other Data fields, so it can be replaced without setCity,
         * including with null.
         */
        public IndexDataCity[] city = new IndexDataCity[0];
        private BannerList[] banner = new BannerList[0];
        private IndexListBlock[] block = new IndexListBlock[0];
        private String totalPage;
        private IndexListList[] list = new IndexListList[0];

        public TopTip getTopTip() {
            return topTip;
        }

        public void setTopTip(TopTip topTip) {
            this.topTip = topTip;
        }

        public TopTip getBottomTip() {
            return bottomTip;
        }

        public void setBottomTip(TopTip bottomTip) {
            this.bottomTip = bottomTip;
        }

        public IndexDataCity[] getCity() {
            return this.city;
        }

        public void setCity(IndexDataCity[] city) {
            this.city = city;
        }

        public BannerList[] getBanner() {
            return this.banner;
        }

        public void setBanner(BannerList[] banner) {
            this.banner = banner;
        }

        public IndexListBlock[] getBlock() {
            return this.block;
        }

        public void setBlock(IndexListBlock[] block) {
            this.block = block;
        }

        public String getTotalPage() {
            return this.totalPage;
        }

        public void setTotalPage(String totalPage) {
            this.totalPage = totalPage;
        }

        public IndexListList[] getList() {
            return this.list;
        }

        public void setList(IndexListList[] list) {
            this.list = list;
        }
    }

}
