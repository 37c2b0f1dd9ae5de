package com.valdalix.stick.meecaastickapp.model;

/**
 * One health-knowledge article of listKnowledge/randomKnowledge.
 */
public class KnowledgeItem {

    private String title;
    private String image;
    private String content;

    public String getTitle() {
        return title;
    }

    public String getImage() {
        return image;
    }

    public String getContent() {
        return content;
    }
}
