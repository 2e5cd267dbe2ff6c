/*
 * Plays the teacher's side of a live lesson in tests by sending lesson commands into one IM group.
 * Each command method builds its innermost payload first and wraps it in one or more command
 * layers that carry an operation type. It then hands the bytes to send, which puts the root
 * envelope built by root into a custom element of a message sent to the group as the teacher.
 * giveStars uses the same root envelope but delivers it as a Base64-encoded group notification.
 * The group and teacher id are fixed at construction and used by every call.
 */
package cn.jalvemex.view.classroom.testclass;

import cn.jalvemex.model.net.protocal.CommandCourses;
import cn.jalvemex.model.net.protocal.CommandExamin;
import cn.jalvemex.model.net.protocal.CommandOther;
import cn.jalvemex.model.net.protocal.CommandRedpack;
import cn.jalvemex.model.net.protocal.CommandRoot;
import cn.jalvemex.model.net.protocal.CommandServer;
import cn.jalvemex.model.net.protocal.CommandVote;

import com.google.protobuf.ByteString;
import com.tencent.ImServer;
import com.tencent.TIMCustomElem;
import com.tencent.TIMMessage;

import java.util.Base64;

/**
 * The teacher's side of a live lesson, another client: commands into the lesson's IM group through the IM server,
 * built with the app's own command classes; the stars the server pushes arrive as the group's system notification.
 */
public final class Teacher {
    private final String group;
    private final String teacherLid;

    public Teacher(String group, String teacherLid) {
        this.group = group;
        this.teacherLid = teacherLid;
    }

    /**
     * Outer envelope shared by every command: the type tells a receiver how to parse context,
     * which is the inner command already serialized to bytes.
     */
    private static ByteString root(CommandRoot.Command.CommandType type, ByteString context) {
        return CommandRoot.Command.newBuilder().setCmdType(type).setContext(context).build().toByteString();
    }

    /**
     * The message carries the root envelope's raw bytes in a single custom element and goes to the
     * group with teacherLid as its sender.
     */
    private void send(CommandRoot.Command.CommandType type, ByteString context) {
        TIMCustomElem elem = new TIMCustomElem();
        elem.setData(root(type, context).toByteArray());
        TIMMessage message = new TIMMessage();
        message.addElement(elem);
        ImServer.get().sendToGroup(group, teacherLid, message);
    }

    void startQuiz(String quizId, int index) {
        // Two layers: the start payload (topic id and child index) goes inside a CoursesCommand
        // marked as a start, and send adds the root envelope around it.
        ByteString start = CommandCourses.MessageCoursesStart.newBuilder().setTopicId(quizId).setChildIndex(index).build().toByteString();
        send(CommandRoot.Command.CommandType.CommandCourses, CommandCourses.CoursesCommand.newBuilder()
                .setOptType(CommandCourses.CoursesCommand.CoursesOptType.CoursesOptStart).setContext(start).build().toByteString());
    }

    void switchQuiz(String quizId, int index) {
        // Same layering as startQuiz; only the payload class and the operation type differ, so a
        // receiver tells a switch from a start by that type.
        ByteString quiz = CommandCourses.MessageCoursesSwitch.newBuilder().setTopicId(quizId).setChildIndex(index).build().toByteString();
        send(CommandRoot.Command.CommandType.CommandCourses, CommandCourses.CoursesCommand.newBuilder()
                .setOptType(CommandCourses.CoursesCommand.CoursesOptType.CoursesOptSwitch).setContext(quiz).build().toByteString());
    }

    void startVote(String voteId, int seconds, int people) {
        // Three layers here: the start payload, an ordinary-vote command marked as a start, and a
        // vote command whose type selects the ordinary kind before the root envelope.
        ByteString start = CommandVote.OrdinaryVoteStart.newBuilder().setVoteId(voteId).setTimeLength(seconds).setPeopleNumber(people).build().toByteString();
        ByteString ordinary = CommandVote.OrdinaryVoteCommand.newBuilder()
                .setOptType(CommandVote.OrdinaryVoteCommand.OrdinaryVoteOptType.OrdinaryVoteOptStart).setContext(start).build().toByteString();
        send(CommandRoot.Command.CommandType.CommandVote, CommandVote.VoteCommand.newBuilder()
                .setOType(CommandVote.VoteCommand.VoteType.OrdinaryVoteType).setContext(ordinary).build().toByteString());
    }

    void redPacket(String redPackageLid, int seconds) {
        ByteString start = CommandRedpack.RedpackageStart.newBuilder().setRedpackId(redPackageLid).setDuration(seconds).build().toByteString();
        send(CommandRoot.Command.CommandType.CommandRedPack, CommandRedpack.RedpackCommand.newBuilder()
                .setOType(CommandRedpack.RedpackCommand.RedpackOptType.RedpackOptStart).setContext(start).build().toByteString());
    }

    void classOver() {
        // There is no inner context: the ClassroomFinish operation type alone makes up the
        // command.
        send(CommandRoot.Command.CommandType.CommandOther, CommandOther.OtherCommand.newBuilder()
                .setOType(CommandOther.OtherCommand.OtherOptType.ClassroomFinish).build().toByteString());
    }

    /** The teacher's console joins the lesson's group before the students come. */
    public void enter() {
        ImServer.get().addMember(group, teacherLid);
    }

    /** A month exam command of the teacher's console; context is the payload its type names. */
    public void examin(CommandExamin.MessageExaminTeacher.TeacherOptType type, ByteString context) {
        // The caller's context goes in untouched inside the teacher exam message, which in turn
        // sits in an ExaminCommand marked as the teacher's.
        ByteString teacher = CommandExamin.MessageExaminTeacher.newBuilder().setOptType(type).setContext(context).build().toByteString();
        send(CommandRoot.Command.CommandType.CommandExamin, CommandExamin.ExaminCommand.newBuilder()
                .setOptType(CommandExamin.ExaminCommand.ExaminOptType.ExaminOptTeacher).setContext(teacher).build().toByteString());
    }

    /** The server's push of stars the teacher gave a student. */
    void giveStars(String studentName, int stars) {
        ByteString star = CommandServer.MessageServerStars.newBuilder().setSendUserName(studentName).setSendNum(stars).build().toByteString();
        ByteString push = CommandServer.ServerCommand.newBuilder()
                .setCmdType(CommandServer.ServerCommand.ServerOptType.ServerOptPushStars).setContext(star).build().toByteString();
        // Unlike send, the envelope goes out as a group notification, and as the Base64 text of
        // its bytes rather than the raw bytes.
        ImServer.get().notifyGroup(group, Base64.getEncoder().encode(root(CommandRoot.Command.CommandType.CommandServer, push).toByteArray()));
    }
}
