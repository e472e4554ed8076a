/*
 * Holds the criteria of a quality filter as a plain serializable object with no database mapping.
 * Each list is null until its setter is called, and each setter stores the list object it is
 * given.
 */
package com.alrebex.cooperate.model;

import java.io.Serializable;
import java.util.List;

public class QualityFilter implements Serializable {
    private boolean importantProblem;
    private List<String> status;
    /**
     * Start and finish times are plain text; nothing here checks their format or that the start
     * comes first.
     */
    private String startTime;
    private String finishTime;
    private List<String> bigItems;
    private List<String> questionType;

    public boolean isImportantProblem() { return importantProblem; }
    public void setImportantProblem(boolean importantProblem) { this.importantProblem = importantProblem; }
    public List<String> getStatus() { return status; }
    public void setStatus(List<String> status) { this.status = status; }
    public String getStartTime() { return startTime; }
    public void setStartTime(String startTime) { this.startTime = startTime; }
    public String getFinishTime() { return finishTime; }
    public void setFinishTime(String finishTime) { this.finishTime = finishTime; }
    public List<String> getBigItems() { return bigItems; }
    public void setBigItems(List<String> bigItems) { this.bigItems = bigItems; }
    public List<String> getQuestionType() { return questionType; }
    public void setQuestionType(List<String> questionType) { this.questionType = questionType; }
}
