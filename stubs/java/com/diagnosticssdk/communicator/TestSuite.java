// Stand-in for com.diagnosticssdk.communicator.TestSuite (vendor diagnostics SDK, no public
// artifact): the test ids to run and, once run, their results.
package com.diagnosticssdk.communicator;

import java.util.List;

public class TestSuite {
    private List<Integer> testIdList;
    private List<Result> resultList;

    public List<Integer> getTestIdList() {
        return testIdList;
    }

    public void setTestIdList(List<Integer> testIdList) {
        this.testIdList = testIdList;
    }

    public List<Result> getResultList() {
        return resultList;
    }

    public void setResultList(List<Result> resultList) {
        this.resultList = resultList;
    }
}
