/*
 * Groups diagnostic test ids into fixed Integer arrays and maps each parent test id to the array
 * of its child ids. TestResultsAdapter reads parentTestArray to decide which results get child
 * rows, and quickCheckArray to decide which child rows show the redo icon.
 */
package com.fenvilix.healthchecker.sdk;

public class UsdkTestArrays {
    public Integer[] networkArray = {
            1001,
            1002,
            1003
    };
    public Integer[] screenArray = {
            2002,
            2051,
            2052,
            2053,
            2054,
            2055
    };
    public Integer[] sPenArray = {
            2008,
            2061,
            2062,
            2063
    };

    public Integer[] sensorArray = {
            3001,
            3002,
            3003,
            3004,
            3005,
            3006
    };

    public Integer[] buttonArray = {
            4001,
            4002,
            4003,
            4004,
            4005
    };
    public Integer[] microphoneArray = {
            5003,
            5051,
            5052
    };
    public Integer[] cameraArray = {
            8009, 8051, 8052, 8053, 8054, 8055, 8056, 8057, 8058, 8059, 8060, 8061, 8062, 8063,
            8064, 8065, 8066, 8067, 8068, 8069, 8070, 8071, 8076, 8077, 8078, 8079, 8080, 8081,
            8082, 8083, 8084, 8085, 8086, 8087
    };
    public Integer[] stressArray = {
            9001,
            9051,
            9052,
            9053
    };
    /**
     * The first entry is the parent id 10001 itself, so its child array includes it;
     * assistedQuickCheckArray does the same with 10002.
     */
    public Integer[] quickCheckArray = {
            10001, 1001, 1002, 1003, 1004, 1005, 3001, 3003, 3005, 3006, 3007, 4010, 4013,
            5003, 5008, 6002, 7001, 8003, 8004, 8007, 8008, 8012
    };
    public Integer[] assistedQuickCheckArray = {
            10002,
            4001,
            4002,
            4003,
            4004,
            4005,
            3001,
            3002,
            3003,
            3004
    };

    /**
     * Exactly the ids that getChildTestArray maps to a non-empty array.
     */
    public Integer[] parentTestArray = {
            2002,
            2008,
            5003,
            8009,
            9001,
            10001,
            10002
    };

    /**
     * Returns the field array itself, so a caller changing it changes this instance. Any id
     * outside parentTestArray, such as 1001, gets a new empty array.
     */
    public Integer[] getChildTestArray(int id) {
        Integer[] childTests = {};
        switch (id) {
            case 2002:
                childTests = screenArray;
                break;
            case 2008:
                childTests = sPenArray;
                break;
            case 5003:
                childTests = microphoneArray;
                break;
            case 8009:
                childTests = cameraArray;
                break;
            case 9001:
                childTests = stressArray;
                break;
            case 10001:
                childTests = quickCheckArray;
                break;
            case 10002:
                childTests = assistedQuickCheckArray;
                break;
                default:
                    break;
        }
        return childTests;
    }
}
