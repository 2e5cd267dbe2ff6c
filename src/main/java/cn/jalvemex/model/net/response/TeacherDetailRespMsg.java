package cn.jalvemex.model.net.response;

/**
 * Teacher detail; Data is handed whole to TeacherDetailActivity.showTeacherDetail.
 */
public class TeacherDetailRespMsg extends BaseRespMsg<TeacherDetailRespMsg.Data> {

    public class Data {
    }
}
