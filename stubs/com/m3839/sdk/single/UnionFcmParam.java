// Stand-in for the anti-addiction login SDK's start parameters (a sign-in service).
package com.m3839.sdk.single;

public class UnionFcmParam {
    String gameId;
    int orientation;

    public static class Builder {
        private final UnionFcmParam param = new UnionFcmParam();

        public Builder setGameId(String gameId) {
            param.gameId = gameId;
            return this;
        }

        public Builder setOrientation(int orientation) {
            param.orientation = orientation;
            return this;
        }

        public UnionFcmParam build() {
            return param;
        }
    }
}
