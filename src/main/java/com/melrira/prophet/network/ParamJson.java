/*
 * Plain request-parameter holders, grouped as static nested classes. Each exposes public fields
 * that are set through a constructor or, for order creation, through a builder. Field names are
 * kept exactly as written, snake_case included, so renaming one changes any name-based
 * serialization of these objects.
 */
package com.melrira.prophet.network;

public final class ParamJson {

    public static class OrderPayParam {
        public String o_id;
        public String accessToken;

        /**
         * Arguments come in the order accessToken then o_id, which is the reverse of the field
         * declarations. Both are Strings, so swapping them still compiles.
         */
        public OrderPayParam(String accessToken, String o_id) {
            this.accessToken = accessToken;
            this.o_id = o_id;
        }
    }

    public static class MasterParam {
        public String m_id;

        public MasterParam(String m_id) {
            this.m_id = m_id;
        }
    }

    public static class MyOrderParam {
        public String accessToken;
        public int page_size;
        public int page_no;

        /**
         * page_size and page_no are both ints, so new MyOrderParam(token, 1, 20) compiles but asks
         * for page 20 with a page size of 1, not the reverse.
         */
        public MyOrderParam(String accessToken, int page_size, int page_no) {
            this.accessToken = accessToken;
            this.page_size = page_size;
            this.page_no = page_no;
        }
    }

    public static class CreateOrderParam {
        public String accessToken;
        public String m_id;
        public String s_id;
        public String buyer_remark;
        public String estimate_name;
        public String wx_no;
        public String estimate_mobile;
        public String estimate_birthday;
        public String estimate_time;

        /**
         * The constructor is private, so instances come only from Builder.build(). Each of the
         * nine fields is copied across, and any field the builder never set stays null.
         */
        private CreateOrderParam(Builder builder) {
            this.accessToken = builder.accessToken;
            this.m_id = builder.m_id;
            this.s_id = builder.s_id;
            this.estimate_mobile = builder.estimate_mobile;
            this.estimate_name = builder.estimate_name;
            this.estimate_birthday = builder.estimate_birthday;
            this.wx_no = builder.wx_no;
            this.estimate_time = builder.estimate_time;
            this.buyer_remark = builder.buyer_remark;
        }

        /**
         * Each setter stores one value and returns this for chaining. build() may be called
         * repeatedly, and each call copies the current values into a new CreateOrderParam, so
         * later setter calls don't change objects already built.
         */
        public static final class Builder {
            private String accessToken;
            private String m_id;
            private String s_id;
            private String buyer_remark;
            private String estimate_name;
            private String wx_no;
            private String estimate_mobile;
            private String estimate_birthday;
            private String estimate_time;

            public Builder() {
            }

            public Builder accessToken(String accessToken) {
                this.accessToken = accessToken;
                return this;
            }

            public Builder m_id(String m_id) {
                this.m_id = m_id;
                return this;
            }

            public Builder s_id(String s_id) {
                this.s_id = s_id;
                return this;
            }

            public Builder estimate_mobile(String estimate_mobile) {
                this.estimate_mobile = estimate_mobile;
                return this;
            }

            public Builder estimate_name(String estimate_name) {
                this.estimate_name = estimate_name;
                return this;
            }

            public Builder estimate_birthday(String estimate_birthday) {
                this.estimate_birthday = estimate_birthday;
                return this;
            }

            public Builder wx_no(String wx_no) {
                this.wx_no = wx_no;
                return this;
            }

            public Builder estimate_time(String estimate_time) {
                this.estimate_time = estimate_time;
                return this;
            }

            public Builder buyer_remark(String buyer_remark) {
                this.buyer_remark = buyer_remark;
                return this;
            }

            public CreateOrderParam build() {
                return new CreateOrderParam(this);
            }
        }
    }

    public static class LoginParam {
        public String mobile;
        public String code;

        /**
         * Both arguments are Strings, so mobile and code must be passed in this order.
         */
        public LoginParam(String mobile, String code) {
            this.mobile = mobile;
            this.code = code;
        }
    }

    public static class SmsParam {
        public String mobile;

        public SmsParam(String mobile) {
            this.mobile = mobile;
        }
    }

    public static class TokenParam {
        /**
         * Named token, not accessToken as in the other holders.
         */
        public String token;

        public TokenParam(String token) {
            this.token = token;
        }
    }


}
