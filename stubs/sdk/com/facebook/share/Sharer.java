// Stand-in for the Facebook SDK's Sharer: Result is the answer of a successful share.
package com.facebook.share;

public interface Sharer {

    /**
     * There is no getPostId here, unlike the SDK. Only toString shows the post id.
     */
    class Result {
        private final String postId;

        public Result(String postId) {
            this.postId = postId;
        }

        @Override
        public String toString() {
            return "Sharer.Result{postId=" + postId + "}";
        }
    }
}
