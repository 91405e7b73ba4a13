package com.quaretro.assistant;

import com.google.gson.reflect.TypeToken;

import java.util.List;
import java.util.Map;

// Тип для разбора Map<String, List<List<Float>>> через Gson.
public final class HeroVectorsType extends TypeToken<Map<String, ? extends List<? extends List<? extends Float>>>> {}
