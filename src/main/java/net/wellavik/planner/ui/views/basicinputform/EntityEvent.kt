/*
 * Outcomes a basic input form reacts to: loading, an entity added or updated with its name, or an
 * entity removed by id.
 */
package net.wellavik.planner.ui.views.basicinputform

sealed class EntityEvent {
    object Loading : EntityEvent()
    data class EntityAdded(val entityId: Int, val entityName: String) : EntityEvent()
    data class EntityUpdated(val entityId: Int, val entityName: String) : EntityEvent()
    data class EntityRemoved(val entityId: Int) : EntityEvent()
}
