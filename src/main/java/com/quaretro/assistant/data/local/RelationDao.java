/*
 * Declares lookups of relation rows for a hero pair, for one hero or for all heroes, plus bulk
 * insert, delete-all and the largest row id.
 */
package com.quaretro.assistant.data.local;

import java.util.List;

public interface RelationDao {
    RelationEntity getRelation(int heroId, int otherHeroId);

    List<RelationEntity> getRelationsForHero(int heroId);

    List<RelationEntity> getRelationsTouchingHero(int heroId);

    List<RelationEntity> getAllRelations();

    void insertRelations(List<RelationEntity> relations);

    void deleteAllRelations();

    Long maxRowId();
}
