/*
 * Holds one book's chapter list as plain data: a book id, a source, and chapter entries. Each
 * entry carries an id, a link, a title and a free flag. _id and source can only be set, while book
 * and chapters also have getters.
 */
package com.lzx.sdk.reader_widget.data_covert.read_kernel_model;

import java.util.List;

public class BookChaptersBean {
    private String _id;
    private String book;
    private String source;
    /**
     * Null until setChapters runs. The getter returns the stored list itself, so callers that
     * change it change this bean.
     */
    private List<ChatpterBean> chapters;

    public void set_id(String _id) {
        this._id = _id;
    }

    public String getBook() {
        return book;
    }

    public void setBook(String book) {
        this.book = book;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public List<ChatpterBean> getChapters() {
        return chapters;
    }

    public void setChapters(List<ChatpterBean> chapters) {
        this.chapters = chapters;
    }

    public static class ChatpterBean {
        /**
         * id and isFree are Integer wrappers that may be null, so unboxing them without a check
         * can throw NullPointerException.
         */
        private Integer id;
        private String link;
        private String title;
        private Integer isFree;

        public Integer getId() {
            return id;
        }

        public void setId(Integer id) {
            this.id = id;
        }

        public String getLink() {
            return link;
        }

        public void setLink(String link) {
            this.link = link;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public Integer getIsFree() {
            return isFree;
        }

        public void setIsFree(Integer isFree) {
            this.isFree = isFree;
        }
    }
}
