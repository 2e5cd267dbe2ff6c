/*
 * Turns one protobuf command into plain Java state: a type number, a list of points given as x and
 * y rates, and an optional book image identifier. Callers create an instance and call byCommand,
 * then read the result through the getters.
 */
package cn.jalvemex.model.bean;

import cn.jalvemex.utils.CommandProtos;

import java.util.ArrayList;

/**
 * 命令protobuf数据结构
 */
public class CommandComparable implements Comparable<CommandComparable> {
    int type;
    /**
     * Starts as an empty list, so getPointList never returns null unless setPointArrayList is
     * given null.
     */
    ArrayList<Point> mPointArrayList = new ArrayList<Point>();
    String bookImgLid;

    @Override
    public int compareTo(CommandComparable another) {
        return 0;
    }

    /**
     * A null command leaves every field unchanged; otherwise the enum type becomes its protobuf
     * number and each point proto is copied into a new Point.
     */
    public void byCommand(CommandProtos.Command command) {
        if (command != null) {
            this.type = command.getType().getNumber();
            for (CommandProtos.Command.PointProto point : command.getPointsList()) {
                Point point2 = new Point();
                point2.xRate = point.getXRate();
                point2.yRate = point.getYRate();

                // Points are appended to the current list rather than replacing it, so calling
                // byCommand twice on one instance keeps the earlier command's points as well.
                mPointArrayList.add(point2);
            }
            if (command.getBookImg() != null) {
                bookImgLid = command.getBookImg().getLid();
            }
        }
    }

    /**
     * Inner (non-static) class, so each Point is bound to an enclosing CommandComparable instance
     * and is created through it.
     */
    public class Point {
        float xRate;
        float yRate;
        public float getxRate() {
            return xRate;
        }
        public void setxRate(float xRate) {
            this.xRate = xRate;
        }
        public float getyRate() {
            return yRate;
        }
        public void setyRate(float yRate) {
            this.yRate = yRate;
        }

    }

    public int getType() {
        return type;
    }
    public void setType(int type) {
        this.type = type;
    }
    /**
     * Returns the live list, so changes made by the caller change this object's points.
     */
    public ArrayList<Point> getPointList() {
        return mPointArrayList;
    }
    public void setPointArrayList(ArrayList<Point> pointArrayList) {
        this.mPointArrayList = pointArrayList;
    }

    public String getBookImgLid() {
        return bookImgLid;
    }

    public void setBookImgLid(String bookImgLid) {
        this.bookImgLid = bookImgLid;
    }
}
