/*
 * Read-only wrapper for one history entry: the outer object holds a single nested Problem whose
 * fields are all strings, including price and created_time, and no class here assigns any field.
 */
package com.valdalix.stick.meecaastickapp.model.entities;

/**
 * One entry of problem/list/my: {problem: {...}}.
 */
public class ProblemHistory {

    private Problem problem;

    public Problem getProblem() {
        return problem;
    }

    /**
     * Inside this file Problem means this nested class, not the consultation-item Problem of the
     * same package.
     */
    public static class Problem {
        private String id;
        private String title;
        private String created_time;
        private String status;
        private String price;
        private String clinic_name;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getCreated_time() {
            return created_time;
        }

        public String getStatus() {
            return status;
        }

        public String getPrice() {
            return price;
        }

        public String getClinic_name() {
            return clinic_name;
        }
    }
}
