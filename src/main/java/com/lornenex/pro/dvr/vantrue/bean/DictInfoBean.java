/*
 * simple-xml maps the nested plist levels onto these classes one to one, and strict = false makes
 * it skip any element not named here. Only the levels that carry data are Parcelable. A tab writes
 * its key, its translated title and its region list, and a region writes its key and its shop
 * list. The empty wrapper levels are therefore rebuilt on reading rather than parcelled. In each
 * Parcelable, the constructor must read values in the same order that writeToParcel writes them.
 */
package com.lornenex.pro.dvr.vantrue.bean;

import android.os.Parcel;
import android.os.Parcelable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

import java.util.ArrayList;

/**
 * The region dictionary of assets/language/area.data (read by StoreInfoImpl with simple-xml):
 * <pre>
 * &lt;plist&gt;&lt;array&gt;
 *   &lt;dict&gt;&lt;string&gt;Europe&lt;/string&gt;             one tab (DictBean), string = key in the language table
 *     &lt;array&gt;&lt;array&gt;
 *       &lt;dict&gt;&lt;string&gt;Germany&lt;/string&gt;         one region (Dict02Bean)
 *         &lt;array&gt;&lt;dict&gt;&lt;string&gt;amazon&lt;/string&gt;&lt;url&gt;https://…&lt;/url&gt;&lt;/dict&gt;&lt;/array&gt;   its shops (Dict03Bean)
 *       &lt;/dict&gt;
 *     &lt;/array&gt;&lt;/array&gt;
 *   &lt;/dict&gt;
 * &lt;/array&gt;&lt;/plist&gt;
 * </pre>
 * Tabs and regions travel in argument bundles, so they are Parcelable.
 */
@Root(name = "plist", strict = false)
public class DictInfoBean {

    @Element(name = "array")
    private Array01Bean array;

    /**
     * This returns the parsed root array. It is null on a DictInfoBean that was built in code and
     * never set, because this field has no initializer.
     */
    public Array01Bean getArray() {
        return array;
    }

    public void setArray(Array01Bean array) {
        this.array = array;
    }

    @Root(name = "array", strict = false)
    public static class Array01Bean {

        /**
         * inline = true maps dict entries that sit directly inside array, with no extra wrapper
         * element. required = false lets the array hold none.
         */
        @ElementList(entry = "dict", inline = true, required = false)
        private ArrayList<DictBean> dict = new ArrayList<>();

        /**
         * This returns the live list, so a caller that adds or removes tabs changes this bean.
         */
        public ArrayList<DictBean> getDict() {
            return dict;
        }

        public void setDict(ArrayList<DictBean> dict) {
            this.dict = dict;
        }

        @Root(name = "dict", strict = false)
        public static class DictBean implements Parcelable {

            /**
             * This is required, so a tab dict without its string key fails to parse.
             */
            @Element(name = "string")
            private String string;

            /** Translated tab title, set by DictTranslator; not part of the file. */
            private String content;

            /**
             * This starts as an empty Array02Bean, which itself starts with an empty Array03Bean.
             * For a tab built with the no-arg constructor, getArray().getArray().getDict()
             * therefore reaches an empty list.
             */
            @Element(name = "array", required = false)
            private Array02Bean array = new Array02Bean();

            public DictBean() {
            }

            /**
             * This reads in the order writeToParcel writes: key, translated title, regions. Only
             * the region list was parcelled, so both wrapper levels are created here. The regions
             * are read straight into the inner private list, which is reachable because all these
             * classes share one enclosing class.
             */
            protected DictBean(Parcel in) {
                string = in.readString();
                content = in.readString();
                array = new Array02Bean();
                array.array = new Array02Bean.Array03Bean();
                in.readTypedList(array.array.dict, Array02Bean.Array03Bean.Dict02Bean.CREATOR);
            }

            /**
             * The Parcelable contract needs this public static CREATOR to rebuild a tab from a
             * Parcel.
             */
            public static final Creator<DictBean> CREATOR = new Creator<DictBean>() {
                @Override
                public DictBean createFromParcel(Parcel in) {
                    return new DictBean(in);
                }

                @Override
                public DictBean[] newArray(int size) {
                    return new DictBean[size];
                }
            };

            @Override
            public int describeContents() {
                // 0 because none of the parcelled values is a file descriptor.
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(string);
                // content has no XML annotation but is still parcelled, so a translated title
                // survives being passed in a bundle.
                dest.writeString(content);
                // This reaches through both wrapper levels, so array and array.getArray() must be
                // non-null. The list size is written first, then each region through
                // Dict02Bean.writeToParcel.
                dest.writeTypedList(array.getArray().getDict());
            }

            public String getString() {
                return string;
            }

            public void setString(String string) {
                this.string = string;
            }

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public Array02Bean getArray() {
                return array;
            }

            public void setArray(Array02Bean array) {
                this.array = array;
            }

            @Root(name = "array", strict = false)
            public static class Array02Bean {

                /**
                 * A tab's array wraps one more array that holds the regions, which matches the
                 * doubled array level in the file.
                 */
                @Element(name = "array", required = false)
                private Array03Bean array = new Array03Bean();

                public Array03Bean getArray() {
                    return array;
                }

                public void setArray(Array03Bean array) {
                    this.array = array;
                }

                @Root(name = "array", strict = false)
                public static class Array03Bean {

                    /**
                     * required = false allows an array with no region dicts.
                     */
                    @ElementList(entry = "dict", inline = true, required = false)
                    private ArrayList<Dict02Bean> dict = new ArrayList<>();

                    public ArrayList<Dict02Bean> getDict() {
                        return dict;
                    }

                    public void setDict(ArrayList<Dict02Bean> dict) {
                        this.dict = dict;
                    }

                    /** One region: its name (key in the language table) and its shops. */
                    @Root(name = "dict", strict = false)
                    public static class Dict02Bean implements Parcelable {

                        @Element(name = "string")
                        private String string;

                        /**
                         * The shop array is optional and starts empty, so a region made with the
                         * no-arg constructor has an empty shop list.
                         */
                        @Element(name = "array", required = false)
                        private Array04Bean array = new Array04Bean();

                        public Dict02Bean() {
                        }

                        /**
                         * This reads the key and then the shops, matching the order of
                         * writeToParcel. The shops go straight into the list of the fresh
                         * Array04Bean.
                         */
                        protected Dict02Bean(Parcel in) {
                            string = in.readString();
                            array = new Array04Bean();
                            in.readTypedList(array.dict, Dict03Bean.CREATOR);
                        }

                        /**
                         * DictBean's constructor passes this to readTypedList to rebuild each
                         * region of its list.
                         */
                        public static final Creator<Dict02Bean> CREATOR = new Creator<Dict02Bean>() {
                            @Override
                            public Dict02Bean createFromParcel(Parcel in) {
                                return new Dict02Bean(in);
                            }

                            @Override
                            public Dict02Bean[] newArray(int size) {
                                return new Dict02Bean[size];
                            }
                        };

                        @Override
                        public int describeContents() {
                            return 0;
                        }

                        @Override
                        public void writeToParcel(Parcel dest, int flags) {
                            dest.writeString(string);
                            // This writes the shop count and then each shop through
                            // Dict03Bean.writeToParcel, so array must be non-null.
                            dest.writeTypedList(array.getDict());
                        }

                        public String getString() {
                            return string;
                        }

                        public void setString(String string) {
                            this.string = string;
                        }

                        public Array04Bean getArray() {
                            return array;
                        }

                        public void setArray(Array04Bean array) {
                            this.array = array;
                        }

                        @Root(name = "array", strict = false)
                        public static class Array04Bean {

                            /**
                             * Inline list of shop dicts; required = false allows a region with no
                             * shops.
                             */
                            @ElementList(entry = "dict", inline = true, required = false)
                            private ArrayList<Dict03Bean> dict = new ArrayList<>();

                            public ArrayList<Dict03Bean> getDict() {
                                return dict;
                            }

                            public void setDict(ArrayList<Dict03Bean> dict) {
                                this.dict = dict;
                            }
                        }

                        /** One shop of a region: its name (amazon, aliexpress, jd, vantrue) and address. */
                        @Root(name = "dict", strict = false)
                        public static class Dict03Bean implements Parcelable {

                            @Element(name = "string")
                            private String string;

                            /**
                             * This is optional, so a shop without a url element keeps url null.
                             * Parcel.writeString and readString carry that null through.
                             */
                            @Element(name = "url", required = false)
                            private String url;

                            public Dict03Bean() {
                            }

                            /**
                             * This reads the name and then the address, the order in which
                             * writeToParcel writes them.
                             */
                            protected Dict03Bean(Parcel in) {
                                string = in.readString();
                                url = in.readString();
                            }

                            /**
                             * Dict02Bean's constructor passes this to readTypedList to rebuild
                             * each shop.
                             */
                            public static final Creator<Dict03Bean> CREATOR = new Creator<Dict03Bean>() {
                                @Override
                                public Dict03Bean createFromParcel(Parcel in) {
                                    return new Dict03Bean(in);
                                }

                                @Override
                                public Dict03Bean[] newArray(int size) {
                                    return new Dict03Bean[size];
                                }
                            };

                            @Override
                            public int describeContents() {
                                return 0;
                            }

                            @Override
                            public void writeToParcel(Parcel dest, int flags) {
                                // Either value may be null, because writeString accepts null.
                                dest.writeString(string);
                                dest.writeString(url);
                            }

                            public String getString() {
                                return string;
                            }

                            public void setString(String string) {
                                this.string = string;
                            }

                            public String getUrl() {
                                return url;
                            }

                            public void setUrl(String url) {
                                this.url = url;
                            }
                        }
                    }
                }
            }
        }
    }
}
