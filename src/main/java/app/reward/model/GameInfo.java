/*
 * Plain holder for a game's name and introduction, shown in the reward dialog.
 */
package app.reward.model;

public class GameInfo {

    public String name;
    public String introduction;

    public GameInfo(String name, String introduction) {
        this.name = name;
        this.introduction = introduction;
    }
}
