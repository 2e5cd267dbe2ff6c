/*
 * Binds the BaseRespMsg payload type to StudentInfo and adds no members of its own.
 */
package cn.jalvemex.model.net.response;

import cn.jalvemex.model.bean.StudentInfo;

public class StudentInfoRespMsg extends BaseRespMsg<StudentInfo> {
}
