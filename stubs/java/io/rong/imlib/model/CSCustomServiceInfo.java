/*
 * Only the user ID can be read back here; the SDK class also has getters for the other Builder
 * fields.
 */
package io.rong.imlib.model;

// Stand-in for RongCloud IMLib 2.x (not served on Maven Central): only the members this app calls.
// The visitor's details handed to a customer-service chat.
public class CSCustomServiceInfo {
    private String userId, nickName, name, gender, province, city, address;

    public String getUserId() {
        return userId;
    }

    public static class Builder {
        private final CSCustomServiceInfo info = new CSCustomServiceInfo();

        public Builder() {
        }

        public Builder userId(String s) {
            info.userId = s;
            return this;
        }

        public Builder nickName(String s) {
            info.nickName = s;
            return this;
        }

        public Builder name(String s) {
            info.name = s;
            return this;
        }

        public Builder gender(String s) {
            info.gender = s;
            return this;
        }

        public Builder province(String s) {
            info.province = s;
            return this;
        }

        public Builder city(String s) {
            info.city = s;
            return this;
        }

        public Builder address(String s) {
            info.address = s;
            return this;
        }

        public CSCustomServiceInfo build() {
            return info;
        }
    }
}
