package org.garleria.space.util.accessor;

import java.util.List;

import org.garleria.space.util.helper.DynamicStructure;

/**
 * Level-side storage of dynamic structures, implemented by a mixin on the level.
 */
public interface DynamicStructureLevelAccessor {

    /**
     * Add a new Structure
     *
     * @param dynamicStructure Structure to add
     */
    void space$addNewDynamicStructure(DynamicStructure dynamicStructure);

    void space$removeDynamicStructure(DynamicStructure dynamicStructure);

    /**
     * Clear All Structures
     */
    void space$clearDynamicStructure();

    /**
     * List of every dynamic structure held by this level.
     */
    List<DynamicStructure> space$getAllDynamicStructure();
}
