/*
 * Holds a class-versus-class matchup payload read by Gson: top-level metadata plus two blocks,
 * counters and synergy. The two blocks share one shape: a list of rows, each pairing an owner
 * class with an opponent class. Field names match the JSON keys exactly, which is why they are
 * snake_case. Only the row's signAgreement is mapped from a differently spelled key.
 */
package com.quaretro.assistant.data.api;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public final class ClassMatchupsDto {

    private String cached_at;
    /**
     * Primitive counts read as 0 when the key is absent, unlike the nullable fields beside them.
     */
    private int slices_ok;
    private List<String> classes;
    private int heroes_classified;
    private BlockDto counters;
    private BlockDto synergy;

    public final String getCached_at() {
        return this.cached_at;
    }

    public final int getSlices_ok() {
        return this.slices_ok;
    }

    public final List<String> getClasses() {
        return this.classes;
    }

    public final int getHeroes_classified() {
        return this.heroes_classified;
    }

    public final BlockDto getCounters() {
        return this.counters;
    }

    public final BlockDto getSynergy() {
        return this.synergy;
    }

    public final void setCached_at(String string) {
        this.cached_at = string;
    }

    public final void setSlices_ok(int number) {
        this.slices_ok = number;
    }

    public final void setClasses(List<String> list) {
        this.classes = list;
    }

    public final void setHeroes_classified(int number) {
        this.heroes_classified = number;
    }

    public final void setCounters(BlockDto blockDto) {
        this.counters = blockDto;
    }

    public final void setSynergy(BlockDto blockDto) {
        this.synergy = blockDto;
    }

    /**
     * One wrapper type serves both counters and synergy, so a change here alters both blocks.
     */
    public static final class BlockDto {
        private List<RowDto> rows;

        public final List<RowDto> getRows() {
            return this.rows;
        }

        public final void setRows(List<RowDto> list) {
            this.rows = list;
        }
    }

    public static final class RowDto {
        private String owner;
        private String opponent;
        private int pairs;
        /**
         * value and signAgreement are boxed Doubles, so a missing or null JSON value stays null
         * rather than 0. Callers must check them before unboxing.
         */
        private Double value;

        /**
         * Maps the JSON key sign_agreement onto the camelCase field. Without it, Gson would look
         * for a key spelled signAgreement.
         */
        @SerializedName(value = "sign_agreement")
        private Double signAgreement;

        public final String getOwner() {
            return this.owner;
        }

        public final String getOpponent() {
            return this.opponent;
        }

        public final int getPairs() {
            return this.pairs;
        }

        public final Double getValue() {
            return this.value;
        }

        public final Double getSignAgreement() {
            return this.signAgreement;
        }

        public final void setOwner(String string) {
            this.owner = string;
        }

        public final void setOpponent(String string) {
            this.opponent = string;
        }

        public final void setPairs(int number) {
            this.pairs = number;
        }

        public final void setValue(Double number) {
            this.value = number;
        }

        public final void setSignAgreement(Double number) {
            this.signAgreement = number;
        }
    }
}
