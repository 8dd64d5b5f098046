// Stand-in for Minecraft's Team: a scoreboard team and its collision rule.
package net.minecraft.world.scores;

public abstract class Team {
    public abstract CollisionRule m_7156_();

    public boolean m_83536_(Team other) {
        return this == other;
    }

    public enum CollisionRule {
        ALWAYS, NEVER, PUSH_OTHER_TEAMS, PUSH_OWN_TEAM
    }
}
