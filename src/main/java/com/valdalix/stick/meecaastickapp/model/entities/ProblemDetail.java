package com.valdalix.stick.meecaastickapp.model.entities;

import java.util.List;

/**
 * Reply of problem/detail: the answering doctor and the conversation. Each Content holds, in
 * content, a JSON string of a Problem list.
 */
public class ProblemDetail {

    private Doctor doctor;
    private List<Content> content;

    public Doctor getDoctor() {
        return doctor;
    }

    public List<Content> getContent() {
        return content;
    }

    public static class Doctor {
        private String name;
        private String image;
        private String hospital;

        public String getName() {
            return name;
        }

        public String getImage() {
            return image;
        }

        public String getHospital() {
            return hospital;
        }
    }

    public static class Content {
        private String type;
        private String content;

        public String getType() {
            return type;
        }

        public String getContent() {
            return content;
        }
    }
}
