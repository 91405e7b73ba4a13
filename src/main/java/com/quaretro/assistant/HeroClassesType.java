package com.quaretro.assistant;

import com.google.gson.reflect.TypeToken;

import java.util.List;
import java.util.Map;

// Тип для разбора Map<String, List<String>> через Gson.
public final class HeroClassesType extends TypeToken<Map<String, ? extends List<? extends String>>> {}
