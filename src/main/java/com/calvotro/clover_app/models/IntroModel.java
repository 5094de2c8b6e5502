/*
 * Holds a list of file names and a list of items. Each item has a file, an int delay, start and
 * end date strings, a website, and two lists that share the AnimationEntity type, animation and
 * webview. AnimationEntity carries float timing and transition values, image names for several
 * portrait and landscape variants, and integer lists for rectangles in matching variants. Every
 * accessor is a direct assignment with no parsing, copying or validation, so lists and strings
 * stay null until set.
 */
package com.calvotro.clover_app.models;

import java.util.List;

public class IntroModel {

    /**
     * files is kept apart from each item's own file field, and nothing here ties the two together.
     */
    private List<String> files;
    private List<ItemsEntity> items;

    public List<ItemsEntity> getItems() {
        return items;
    }

    public void setItems(List<ItemsEntity> items) {
        this.items = items;
    }

    public List<String> getFiles() {
        return files;
    }

    public void setFiles(List<String> files) {
        this.files = files;
    }

    /**
     * Static, so it can be built as new IntroModel.ItemsEntity() without an IntroModel instance.
     */
    public static class ItemsEntity {

        /**
         * This delay is an int, while AnimationEntity.delay is a float; the two are separate
         * values.
         */
        private int delay;
        private String file;
        /**
         * Both dates are kept as raw strings, and nothing in this class parses or compares them.
         */
        private String start_date;
        private String end_date;
        private String website;
        private List<AnimationEntity> animation;

        /**
         * webview reuses AnimationEntity, so its entries have the same fields as those in
         * animation.
         */
        private List<AnimationEntity> webview;

        public String getStart_date() {
            return start_date;
        }

        public void setStart_date(String start_date) {
            this.start_date = start_date;
        }

        public String getEnd_date() {
            return end_date;
        }

        public void setEnd_date(String end_date) {
            this.end_date = end_date;
        }

        public String getFile() {
            return file;
        }

        public void setFile(String file) {
            this.file = file;
        }

        public String getWebsite() {
            return website;
        }

        /**
         * setWebsite and setWebview return this, while the other ItemsEntity setters are void.
         */
        public ItemsEntity setWebsite(String website) {
            this.website = website;
            return this;
        }

        public int getDelay() {
            return delay;
        }

        public void setDelay(int delay) {
            this.delay = delay;
        }

        public List<AnimationEntity> getAnimation() {
            return animation;
        }

        public void setAnimation(List<AnimationEntity> animation) {
            this.animation = animation;
        }

        public List<AnimationEntity> getWebview() {
            return webview;
        }

        public ItemsEntity setWebview(List<AnimationEntity> webview) {
            this.webview = webview;
            return this;
        }

        /**
         * Static and nested in a static class, so new IntroModel.ItemsEntity.AnimationEntity()
         * needs no outer instance.
         */
        public static class AnimationEntity {

            /**
             * These floats read 0.0 when never set.
             */
            private float duration;
            private float transition_start_value;
            private float transition_end_value;

            //位置
            private List<Integer> CGRectPortrait;
            /**
             * The rectangle lists are plain Integer lists of unchecked length, so readers must
             * check size before indexing a position.
             */
            private List<Integer> CGRectPortrait_568h;
            private List<Integer> CGRectPortrait_812h;
            private List<Integer> CGRectLandscape;

            /**
             * animationID reads 0 until set.
             */
            private int animationID;

            /**
             * Each image name variant is a separate field, and no getter falls back to another
             * variant when one is null.
             */
            private String portrait;
            private String portrait_2x;
            private String portrait_2x_568h;
            private String portrait_812h;
            private String landscape;
            private String landscape_2x;


            /**
             * A float delay that is separate from the enclosing item's int delay.
             */
            private float delay;


            public int getAnimationID() {
                return animationID;
            }

            public void setAnimationID(int animationID) {
                this.animationID = animationID;
            }

            public String getPortrait() {
                return portrait;
            }

            public void setPortrait(String portrait) {
                this.portrait = portrait;
            }

            public String getPortrait_2x() {
                return portrait_2x;
            }

            public void setPortrait_2x(String portrait_2x) {
                this.portrait_2x = portrait_2x;
            }

            public String getPortrait_2x_568h() {
                return portrait_2x_568h;
            }

            public void setPortrait_2x_568h(String portrait_2x_568h) {
                this.portrait_2x_568h = portrait_2x_568h;
            }

            public String getPortrait_812h() {
                return portrait_812h;
            }

            public void setPortrait_812h(String portrait_812h) {
                this.portrait_812h = portrait_812h;
            }

            public String getLandscape() {
                return landscape;
            }

            public void setLandscape(String landscape) {
                this.landscape = landscape;
            }

            public String getLandscape_2x() {
                return landscape_2x;
            }

            public void setLandscape_2x(String landscape_2x) {
                this.landscape_2x = landscape_2x;
            }

            public float getDelay() {
                return delay;
            }

            /**
             * The delay, duration and transition setters return this, while the image and
             * rectangle setters are void.
             */
            public AnimationEntity setDelay(float delay) {
                this.delay = delay;
                return this;
            }

            public float getDuration() {
                return duration;
            }

            public AnimationEntity setDuration(float duration) {
                this.duration = duration;
                return this;
            }

            public float getTransition_start_value() {
                return transition_start_value;
            }

            public AnimationEntity setTransition_start_value(float transition_start_value) {
                this.transition_start_value = transition_start_value;
                return this;
            }

            public float getTransition_end_value() {
                return transition_end_value;
            }

            public AnimationEntity setTransition_end_value(float transition_end_value) {
                this.transition_end_value = transition_end_value;
                return this;
            }

            public List<Integer> getCGRectPortrait() {
                return CGRectPortrait;
            }

            public void setCGRectPortrait(List<Integer> CGRectPortrait) {
                this.CGRectPortrait = CGRectPortrait;
            }

            public List<Integer> getCGRectPortrait_568h() {
                return CGRectPortrait_568h;
            }

            public void setCGRectPortrait_568h(List<Integer> CGRectPortrait_568h) {
                this.CGRectPortrait_568h = CGRectPortrait_568h;
            }

            public List<Integer> getCGRectPortrait_812h() {
                return CGRectPortrait_812h;
            }

            public void setCGRectPortrait_812h(List<Integer> CGRectPortrait_812h) {
                this.CGRectPortrait_812h = CGRectPortrait_812h;
            }

            public List<Integer> getCGRectLandscape() {
                return CGRectLandscape;
            }

            public void setCGRectLandscape(List<Integer> CGRectLandscape) {
                this.CGRectLandscape = CGRectLandscape;
            }
        }

    }
}
