/*
 * A fixed list of wedding roles. Its declaration order, BRIDE to PLANNER, is the order in which
 * GetRoleListUseCaseImpl offers them.
 */
package net.wellavik.core.core_domain_user.domain.entities.userprofile

/**
 * The roles a user can have in a wedding, by the id the backend stores ([value]). The couple's own
 * roles come first; the others are offered under "other".
 */
enum class UserRoleType(val value: String, val description: String, val showInOther: Boolean) {
    BRIDE("1", "Bride", false),
    GROOM("2", "Groom", false),
    FAMILY("3", "Family member", true),
    FRIEND("4", "Friend", true),
    PLANNER("5", "Wedding planner", true);

    /**
     * Builds a new UserRoleEntity on each call, copying the three fields as they are.
     */
    fun toEntity() = UserRoleEntity(value, description, showInOther)
}
