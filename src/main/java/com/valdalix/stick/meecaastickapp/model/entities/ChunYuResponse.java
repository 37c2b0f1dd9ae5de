package com.valdalix.stick.meecaastickapp.model.entities;

/**
 * Reply of the consultation service; error 0 means success.
 */
public class ChunYuResponse {

    private int error;
    private String error_msg;
    private String problem_id;

    public int getError() {
        return error;
    }

    public String getError_msg() {
        return error_msg;
    }

    public String getProblem_id() {
        return problem_id;
    }
}
