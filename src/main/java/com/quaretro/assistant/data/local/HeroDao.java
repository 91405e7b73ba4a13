/*
 * Declares access to the heroes table, reading all rows or one by id, inserting, deleting and
 * counting, implemented by HeroDao_Impl and reached through AppDatabase.heroDao.
 */
package com.quaretro.assistant.data.local;

import java.util.List;

public interface HeroDao {
    
    public abstract List<com.quaretro.assistant.data.local.HeroEntity> getAllHeroes();
    
    public abstract com.quaretro.assistant.data.local.HeroEntity getHeroById(int heroId);
    
    public abstract void insertHeroes(List<com.quaretro.assistant.data.local.HeroEntity> heroes);
    
    public abstract void deleteAllHeroes();
    
    /**
     * Returns the number of stored heroes.
     */
    public abstract int count();
}
