/*
 * Gathers the values of a balance change request: the amount to add, the target inner user id, a
 * source label and a task id. It is a plain bean with no checks, so increaseNum may be zero or
 * negative and the strings may be null. toString prints every field.
 */
package com.landalia.pluginmain.cloudmodule.user;

public class UserBalanceUpdateRequest {
    private String source;
    private int increaseNum;
    private String inneruserid;
    private int task_id;

    public int getIncreaseNum() {
        return increaseNum;
    }

    public String getInneruserid() {
        return inneruserid;
    }

    public String getSource() {
        return source;
    }

    public int getTask_id() {
        return task_id;
    }

    public void setIncreaseNum(int increaseNum) {
        this.increaseNum = increaseNum;
    }

    public void setInneruserid(String inneruserid) {
        this.inneruserid = inneruserid;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setTask_id(int task_id) {
        this.task_id = task_id;
    }

    @Override
    public String toString() {
        return "UserBalanceUpdateRequest{" +
                "source='" + source + '\'' +
                ", increaseNum=" + increaseNum +
                ", inneruserid='" + inneruserid + '\'' +
                ", task_id='" + task_id + '\'' +
                '}';
    }
}
